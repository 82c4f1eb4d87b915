/*
 * Builds a Jackson mapper with fixed defaults; every constructor funnels into init, which applies
 * the features, registers the Couch module and then the caller's modules, and finally sets
 * injectable values and the introspector pair. copy goes back through the copying constructor, so
 * a clone has init run on it again.
 */
package com.velvelia.jackson;

import com.velvelia.core.api.injectable.MissingInjectableResponse;
import com.velvelia.jackson.internal.CouchJacksonModel;
import com.velvelia.jackson.internal.CouchJacksonSerializerIntrospector;
import com.velvelia.jackson.internal.CustomJacksonInjectableValues;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

/**
 * DefaultObjectMapper: Jackson ObjectMapper subclass that is preconfigured with standard settings.
 */
public class DefaultObjectMapper extends ObjectMapper {

  /**
   * Copies the given mapper's configuration, then init reapplies the defaults and installs new
   * RETURN_NULL injectable values in place of whatever the source held.
   */
  public DefaultObjectMapper(ObjectMapper objectMapper) {
    super(objectMapper);
    init(new CustomJacksonInjectableValues(MissingInjectableResponse.RETURN_NULL));
  }

  public DefaultObjectMapper(Module... modules) {
    init(new CustomJacksonInjectableValues(MissingInjectableResponse.RETURN_NULL), modules);
  }

  public DefaultObjectMapper(InjectableValues injectableValues, Module... modules) {
    init(injectableValues,modules);
  }

  protected void init(InjectableValues injectableValues, Module... modules) {
    configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
    configure(SerializationFeature.INDENT_OUTPUT, true);
    configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    this.registerModule(new CouchJacksonModel());
    // A null varargs array, as from an explicit null argument, leaves only the Couch module
    // registered.
    if(modules != null) {
      for(Module module : modules) {
        this.registerModule(module);
      }
    }
    // These run after module registration, so the values and introspectors set here are the ones
    // left in place.
    setInjectableValues(injectableValues);
    // Serialization uses the Couch introspector; deserialization uses Jackson's standard one.
    this.setAnnotationIntrospectors(new CouchJacksonSerializerIntrospector(),
                                    new JacksonAnnotationIntrospector());
  }

  public void noErrorOnUnknownFilter() {
    // Installs a new provider with no filters, replacing any set before; a filter id with no
    // registered filter then no longer throws during serialization.
    setFilters(new SimpleFilterProvider().setFailOnUnknownId(false));
  }

  @Override
  public ObjectMapper copy() {
    // Throws IllegalStateException when called on a subclass that does not override copy, since
    // the clone built below would lose the subclass type.
    _checkInvalidCopy(DefaultObjectMapper.class);
    return new DefaultObjectMapper(this);
  }

}
