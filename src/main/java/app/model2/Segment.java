/*
 * A plain mutable holder in which each stored field keeps its Java default (null, 0.0 or 0) until
 * its setter runs. Getters hand back exactly what was last set, with no validation and no link
 * between the start and end pairs.
 */
package app.model2;

/**
 * Holds start and end labels and values plus a middle label, note and offset; origin, detail and
 * kind setters store nothing.
 */
public class Segment {
   private String startLabel;
   private String endLabel;
   private String midLabel;
   private String note;
   private double startValue;
   private double endValue;
   private long offset;

   public void setStartValue(double startValue) {
      this.startValue = startValue;
   }

   public void setOffset(long offset) {
      this.offset = offset;
   }

   public long getOffset() {
      return this.offset;
   }

   public void setEndLabel(String endLabel) {
      this.endLabel = endLabel;
   }

   public void setEndValue(double endValue) {
      this.endValue = endValue;
   }

   /**
    * There is no matching getter for origin, detail or kind, so these values cannot be read back
    * from a Segment.
    */
   public void setOrigin(String origin) {

   }

   public void setMidLabel(String midLabel) {
      this.midLabel = midLabel;
   }

   public String getEndLabel() {
      return this.endLabel;
   }

   public void setDetail(String detail) {

   }

   public String getMidLabel() {
      return this.midLabel;
   }

   public void setStartLabel(String startLabel) {
      this.startLabel = startLabel;
   }

   public double getStartValue() {
      return this.startValue;
   }

   public void setNote(String note) {
      this.note = note;
   }

   public double getEndValue() {
      return this.endValue;
   }

   public void setKind(String kind) {
   }

   public String getStartLabel() {
      return this.startLabel;
   }

   public String getNote() {
      return this.note;
   }
}
