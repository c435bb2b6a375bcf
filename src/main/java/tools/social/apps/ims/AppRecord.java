package tools.social.apps.ims;

/**
 * Plain holder for a name, an open count and a last time, set by the constructor and read or
 * changed through getters and setters.
 */
public class AppRecord{
  String name;
  /**
   * Stored as given; no method here updates it.
   */
  int openCount;
  /**
   * A long, so it can hold a millisecond time value.
   */
  long lastTime;

  public AppRecord(String name, int openCount, long lastTime) {
    this.name=name;
    this.openCount=openCount;
    this.lastTime=lastTime;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getOpenCount() {
    return openCount;
  }

  public void setOpenCount(int openCount) {
    this.openCount = openCount;
  }

  public long getLastTime() {
    return lastTime;
  }

  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }
}
