/*
 * Holds one tracked asset: its name, id, status, coordinates and start time, plus the linked
 * Segment, Annotation, Summary and Checkpoint objects reached through the plant, driver, jobsite
 * and ticket accessors. Instances sort by name through compareTo. getElapsedMinutes is the only
 * derived value, and it is computed afresh from the system clock on each call.
 */
package app.model2;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Measurement implements Comparable<Measurement> {
   private Segment plant;
   private Annotation driver;
   private Summary jobsite;
   private Checkpoint ticket;

   private String name;

   private long assetId;

   private String status;
   private double latitude;
   private double longitude;
   private String startedAt;

    public Measurement() {
    }

    @Override
    public int compareTo(Measurement another) {
       // Ordering is case-sensitive String order, and a null name on either side throws
       // NullPointerException.
       return this.getName().compareTo(another.getName());
    }

    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setDriver(Annotation driver) {
        this.driver = driver;
    }

    public void setJobsite(Summary jobsite) {
        this.jobsite = jobsite;
    }

    public void setPlant(Segment plant) {
        this.plant = plant;
    }

    public void setTicket(Checkpoint ticket) {
        this.ticket = ticket;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(double lon) {
        this.longitude = lon;
    }

    /**
     * Location, mileage and position time are accepted and dropped, so reading them back is impossible.
     */
    public void setLocation(String location) {
    }

    public void setMileage(String mileage) {

    }

    public void setPositionTime(String positionTime) {
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt=startedAt;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getName() {
        return this.name;
    }

    public Annotation getDriver() {
        return driver;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Segment getPlant() {
        return plant;
    }

    public Summary getJobsite() {
        return jobsite;
    }

    public String getStatus() {
        return status;
    }

    public String getStartedAt() {
       return startedAt;
    }

    // Minutes elapsed since startedAt, or "" when it is missing or unparsable.
    public String getElapsedMinutes() {
        String minutes="";
        // The pattern must match startedAt exactly down to seconds. Parsing uses the device's
        // default time zone, so a start string written in another zone shifts the result by the
        // zone difference.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       try {
           if (getStartedAt() !=null) {
               Date started = format.parse(getStartedAt());
                 // Integer division truncates: a start 90 minutes and 45 seconds ago yields "90",
                 // and a start in the future yields a negative count.
                 minutes = String.valueOf(((new Date().getTime() - started.getTime())/DateUtils.MINUTE_IN_MILLIS));
            }
        } catch (ParseException e) {
            // Only ParseException is caught here; its trace is printed and the call still returns
            // normally.
            e.printStackTrace();
        }
        return minutes;
    }

    public Checkpoint getTicket() {
        return ticket;
   }
}
