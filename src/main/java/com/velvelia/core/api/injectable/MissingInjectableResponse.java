package com.velvelia.core.api.injectable;

/**
 * What injectable values answer for an id that has no value.
 */
public enum MissingInjectableResponse {
  RETURN_NULL
}
