package com.velvelia.core.internal.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ClassUtil {

  /**
   * Lists the public getters of a class, inherited ones included: no parameters, a return value,
   * and a name of "get" followed by at least one more character.
   */
  public static List<Method> listGetterMethods(Class<?> clazz) {
    List<Method> getters = new ArrayList<>();
    for(Method method : clazz.getMethods()) {
      if(method.getParameterTypes().length == 0 && method.getReturnType() != void.class
         && method.getName().length() > 3 && method.getName().startsWith("get")) {
        getters.add(method);
      }
    }
    return getters;
  }

}
