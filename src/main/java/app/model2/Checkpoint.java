package app.model2;

/**
 * Keeps timestamp, count, code and title; offset, level and note are accepted and dropped.
 */
public class Checkpoint {
   private long timestamp;
   private int count;
   private String code;
   private String title;

   public String getTitle() {
      return this.title;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public void setOffset(long offset) {
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public int getCount() {
      return this.count;
   }

   public void setLevel(int level) {

   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setNote(String note) {

   }

   public String getCode() {
      return this.code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public long getTimestamp() {
      return this.timestamp;
   }
}
