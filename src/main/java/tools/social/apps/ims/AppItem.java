package tools.social.apps.ims;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * A row of the recent apps list: the record of an opened app and its icon.
 */
public class AppItem extends AppRecord {

  public AppItem(String name, int openCount, long lastTime) {
    super(name, openCount, lastTime);
  }

  /**
   * The icon of the AppListConstant entry of this name, or 0 (no image) for an unknown name.
   */
  public int getImage() {
    int index = Arrays.asList(AppListConstant.APP_NAMES).indexOf(name);
    return index < 0 ? 0 : AppListConstant.APP_IMAGES[index];
  }

  public int getCount() {
    return openCount;
  }

  public String getTime() {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(lastTime));
  }
}
