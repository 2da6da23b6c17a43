/*
 * Wraps a failed HTTP request as an IOException carrying its status code. The code is appended to
 * the message: HttpException(404) reads "Http request failed, status code: 404".
 */
package app.cache.option;

import java.io.IOException;

public final class HttpException extends IOException {

  private final int statusCode;

  public HttpException(int statusCode) {
    this("Http request failed", statusCode);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null);
  }

  public HttpException(String message, int statusCode, Throwable cause) {
    super(message + ", status code: " + statusCode, cause);
    this.statusCode = statusCode;
  }

}
