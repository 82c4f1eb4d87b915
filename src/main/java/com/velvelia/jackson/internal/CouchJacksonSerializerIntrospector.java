/*
 * Serialization-side introspector that hides Couch-annotated getters. For a class, it merges
 * Jackson's own ignore list with the property names of getters carrying CouchAttachment,
 * CouchRevision or CouchId, so those properties are left out of written JSON.
 */
package com.velvelia.jackson.internal;

import com.velvelia.annotations.CouchAttachment;
import com.velvelia.annotations.CouchId;
import com.velvelia.annotations.CouchRevision;
import com.velvelia.core.internal.util.ClassUtil;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CouchJacksonSerializerIntrospector extends JacksonAnnotationIntrospector {

  private static final Log log = LogFactory.getLog(CouchJacksonSerializerIntrospector.class);

  @Override
  public String[] findPropertiesToIgnore(Annotated ac) {
    if(log.isTraceEnabled()) { log.trace("Finding properties to ignore on: " + ac); }
    String[] propertiesToIgnore = super.findPropertiesToIgnore(ac);
    // When ac wraps an element, the result holds the superclass list and the Couch-annotated
    // names, and may be empty. Only the superclass list is returned when ac or its element is null.
    if(ac != null && ac.getAnnotated() != null) {
      // A set, so a name already on the parent list, or a getter with several of these
      // annotations, is listed only once.
      Set<String> ignorePropertySet = new HashSet<>();
      if(propertiesToIgnore != null) { Collections.addAll(ignorePropertySet, propertiesToIgnore); }
      for(Method readMethod : ClassUtil.listGetterMethods(ac.getRawType())) {
        CouchAttachment couchAttachment = readMethod.getAnnotation(CouchAttachment.class);
        if(couchAttachment != null) {
          // Drops the first three characters, taken to be "get", then decapitalizes: getRevision
          // gives "revision", while getURL stays "URL" because decapitalize leaves names whose
          // first two letters are uppercase.
          String propertyName = Introspector.decapitalize(readMethod.getName().substring(3));
          ignorePropertySet.add(propertyName);
        }
        CouchRevision couchRevision = readMethod.getAnnotation(CouchRevision.class);
        if(couchRevision != null) {
          String propertyName = Introspector.decapitalize(readMethod.getName().substring(3));
          ignorePropertySet.add(propertyName);
        }
        CouchId couchId = readMethod.getAnnotation(CouchId.class);
        if(couchId != null) {
          String propertyName = Introspector.decapitalize(readMethod.getName().substring(3));
          ignorePropertySet.add(propertyName);
        }
      }
      // Array order follows the HashSet and is not stable between runs.
      propertiesToIgnore = ignorePropertySet.toArray(new String[ignorePropertySet.size()]);
    }
    return propertiesToIgnore;
  }

}
