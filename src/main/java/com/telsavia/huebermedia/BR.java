package com.telsavia.huebermedia;

/**
 * Ids of the data binding variables, as the binding classes pass them to setVariable and
 * notifyPropertyChanged.
 */
public class BR {
  public static final int _all = 0;

  public static final int book = 1;

  public static final int media = 2;
}
