/*
 * Checks DefaultObjectMapper's behaviour: default output settings, hiding of Couch-annotated
 * getters, handling of injectable ids, extra modules, copying and unknown filter ids. Each test
 * builds its own mappers from the shared Doc and Filtered fixtures, so no state passes between
 * tests.
 */
package com.velvelia.jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvelia.annotations.CouchAttachment;
import com.velvelia.annotations.CouchId;
import com.velvelia.annotations.CouchRevision;
import com.velvelia.core.api.injectable.MissingInjectableResponse;
import com.velvelia.jackson.internal.CustomJacksonInjectableValues;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.Date;

import org.junit.Test;

public class DefaultObjectMapperTest {

  /**
   * "hidden" is left out by Jackson's own annotation, so its absence in couchGettersHidden does
   * not depend on the Couch annotations.
   */
  @JsonIgnoreProperties("hidden")
  public static class Doc {
    public String name = "a";
    public String hidden = "h";
    public Date date;
    /**
     * Only injectable values supply "db"; the tests expect null when the id has no value.
     */
    @JacksonInject("db") public String db;
    /**
     * Each getter returns a fixed value, and couchGettersHidden expects "id", "rev" and "file" to
     * be absent from the output.
     */
    @CouchId public String getId() { return "i"; }
    @CouchRevision public String getRev() { return "r"; }
    @CouchAttachment public String getFile() { return "f"; }
  }

  /**
   * No filter is registered under "someId", so writing this class takes the unknown-filter path.
   */
  @JsonFilter("someId")
  public static class Filtered {
    public String name = "a";
  }

  @Test
  public void defaults() throws Exception {
    ObjectMapper mapper = new DefaultObjectMapper();
    Doc doc = new Doc();
    // Epoch zero gives a fixed instant, expected as "1970-01-01T00:00:00.000+0000" whatever the
    // clock says.
    doc.date = new Date(0);
    String json = mapper.writeValueAsString(doc);
    // A newline is taken as proof that the output is indented.
    assertTrue(json, json.contains("\n"));
    assertTrue(json, json.contains("\"1970-01-01T00:00:00.000+0000\""));
    // Reading must skip the unknown "other" property rather than fail.
    assertEquals("b", mapper.readValue("{\"name\":\"b\",\"other\":1}", Doc.class).name);
  }

  @Test
  public void couchGettersHidden() throws Exception {
    String json = new DefaultObjectMapper().writeValueAsString(new Doc());
    assertTrue(json, json.contains("\"name\""));
    assertFalse(json, json.contains("\"id\"") || json.contains("\"rev\"") || json.contains("\"file\"")
        || json.contains("\"hidden\""));
  }

  @Test
  public void injectables() throws Exception {
    // With no injectables given, the missing "db" id must yield null.
    assertNull(new DefaultObjectMapper().readValue("{}", Doc.class).db);
    InjectableValues.Std values = new CustomJacksonInjectableValues(MissingInjectableResponse.RETURN_NULL);
    values.addValue("db", "main");
    assertEquals("main", new DefaultObjectMapper(values).readValue("{}", Doc.class).db);
    try {
      // Unlike CustomJacksonInjectableValues, plain InjectableValues.Std throws for an id that has
      // no value.
      new DefaultObjectMapper(new InjectableValues.Std()).readValue("{}", Doc.class);
      fail("a missing id should fail with InjectableValues.Std");
    } catch(IllegalArgumentException expected) {
    }
  }

  @Test
  public void extraModules() throws Exception {
    // ToStringSerializer writes the Date through toString(), so the expected text is doc.date's
    // own string, not the default ISO form.
    SimpleModule module = new SimpleModule("dates").addSerializer(Date.class, ToStringSerializer.instance);
    Doc doc = new Doc();
    doc.date = new Date(0);
    String json = new DefaultObjectMapper(module).writeValueAsString(doc);
    assertTrue(json, json.contains("\"" + doc.date + "\""));
    // A null module array must be accepted without throwing.
    new DefaultObjectMapper((Module[]) null);
  }

  @Test
  public void copies() throws Exception {
    // WRAP_ROOT_VALUE on the source shows that its settings carry over, since the copy's output is
    // then wrapped under "Doc".
    ObjectMapper source = new ObjectMapper().enable(SerializationFeature.WRAP_ROOT_VALUE);
    // copy() must keep the DefaultObjectMapper type and its defaults, so the copy still indents,
    // hides Couch getters and reads a missing injectable as null.
    ObjectMapper copy = new DefaultObjectMapper(source).copy();
    assertTrue(copy instanceof DefaultObjectMapper);
    String json = copy.writeValueAsString(new Doc());
    assertTrue(json, json.contains("\"Doc\"") && json.contains("\n"));
    assertFalse(json, json.contains("\"id\""));
    assertNull(copy.readValue("{}", Doc.class).db);
  }

  @Test
  public void unknownFilters() throws Exception {
    DefaultObjectMapper mapper = new DefaultObjectMapper();
    try {
      mapper.writeValueAsString(new Filtered());
      fail("an unknown filter id should fail");
    } catch(JsonMappingException expected) {
    }
    // After this call the unknown filter id is tolerated and the name field is written.
    mapper.noErrorOnUnknownFilter();
    assertTrue(mapper.writeValueAsString(new Filtered()).contains("\"name\""));
  }

}
