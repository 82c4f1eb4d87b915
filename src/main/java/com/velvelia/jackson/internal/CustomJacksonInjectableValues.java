package com.velvelia.jackson.internal;

import com.velvelia.core.api.injectable.MissingInjectableResponse;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.InjectableValues;

/**
 * Injectable values that answer a missing id as the given response says; ids that have a value
 * are answered as Jackson's InjectableValues.Std answers them.
 */
public class CustomJacksonInjectableValues extends InjectableValues.Std {

  private final MissingInjectableResponse missingInjectableResponse;

  public CustomJacksonInjectableValues(MissingInjectableResponse missingInjectableResponse) {
    this.missingInjectableResponse = missingInjectableResponse;
  }

  @Override
  public Object findInjectableValue(Object valueId, DeserializationContext ctxt,
                                    BeanProperty forProperty, Object beanInstance) {
    if(missingInjectableResponse == MissingInjectableResponse.RETURN_NULL
       && !_values.containsKey(String.valueOf(valueId))) {
      return null;
    }
    return super.findInjectableValue(valueId, ctxt, forProperty, beanInstance);
  }

}
