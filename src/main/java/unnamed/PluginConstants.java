/*
 * Fixed identifiers, name and flags for the pack. LicenseHintListener compares PACK_ID with a
 * specific value to decide whether the lifetime-licence hint applies.
 */
package unnamed;

public class PluginConstants {

  public static final String PACK_ID = "PEXTPACK";
  public static final String PLUGIN_ID = "dravarel.ij.all.pack";
  public static final String PLUGIN_NAME = "Extra Tools Pack";
  public static final boolean ENABLED_FLAG = true;
  public static final String ISSUES_URL = "https://github.com/sample-dev/ij-extra-all-plugins-pack-pub/issues/new";
  
}
