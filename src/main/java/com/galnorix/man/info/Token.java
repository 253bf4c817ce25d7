/*
 * Holds a code, a message and a token string in public fields.
 */
package com.galnorix.man.info;

public class Token {

  public int code;
  public String message;
  public String token;
}
