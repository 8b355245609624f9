// Stand-in for the saman.zamani PersianDate library, which is not served: only the members this project calls.
package saman.zamani.persiandate;

import java.util.Calendar;

/**
 * A moment in time, created as "now" or from epoch milliseconds, whose time of day can be read and
 * replaced. The date part (year, month, day) is kept as it was when the object was made. Setters
 * return this so calls can be chained.
 */
public class PersianDate {
  private final Calendar calendar = Calendar.getInstance();

  /** The current date and time. */
  public PersianDate() {
  }

  /** The moment timeInMilliSecond milliseconds after the epoch. */
  public PersianDate(Long timeInMilliSecond) {
    calendar.setTimeInMillis(timeInMilliSecond);
  }

  /** Milliseconds since the epoch. */
  public Long getTime() {
    return calendar.getTimeInMillis();
  }

  /** Hour of the day, 0 to 23. */
  public int getHour() {
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  public int getMinute() {
    return calendar.get(Calendar.MINUTE);
  }

  public int getSecond() {
    return calendar.get(Calendar.SECOND);
  }

  /** Sets the hour of the day (0 to 23), keeping the date, minute and second. */
  public PersianDate setHour(int hour) {
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    return this;
  }

  public PersianDate setMinute(int minute) {
    calendar.set(Calendar.MINUTE, minute);
    return this;
  }

  public PersianDate setSecond(int second) {
    calendar.set(Calendar.SECOND, second);
    return this;
  }
}
