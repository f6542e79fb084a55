/*
 * Does nothing when run; Main posts it before each ten-second rest pause.
 */
package vn.talvinix.free;

public final class RestBreak implements Runnable {

  @Override
  public final void run() {
  }
}
