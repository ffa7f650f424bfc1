/*
 * Integer ids of data binding layout variables, which binding classes use to name the variable to
 * set or notify. _all at 0 stands for every property.
 */
package tv.branerex;

public class BR {
  public static final int _all = 0;

  public static final int channel = 1;

  public static final int channelInfoVm = 2;

  public static final int fr = 3;

  public static final int interfaceSize = 4;

  public static final int internetStatus = 5;

  public static final int item = 6;

  public static final int mainFragmentViewModel = 7;

  public static final int miniMenu = 8;

  public static final int numPanel = 9;

  public static final int videoVm = 10;

  public static final int vm = 11;

  public static final int volumeManager = 12;
}
