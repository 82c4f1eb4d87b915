package com.velvelia.jackson.internal;

import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * The module that DefaultObjectMapper registers before the caller's modules.
 */
public class CouchJacksonModel extends SimpleModule {

  public CouchJacksonModel() {
    super("CouchJacksonModel");
  }

}
