package app.model2;

/**
 * Keeps a truck's ticket number, load size, mix description and customer name; the ticket id,
 * material quantity and mix code are accepted and dropped.
 */
public class Checkpoint {
   private long ticketNumber;
   private int loadSize;
   private String mixDescription;
   private String customerName;

   public String getCustomerName() {
      return this.customerName;
   }

   public void setLoadSize(int loadSize) {
      this.loadSize = loadSize;
   }

   public void setId(long id) {
   }

   public void setCustomerName(String customerName) {
      this.customerName = customerName;
   }

   public int getLoadSize() {
      return this.loadSize;
   }

   public void setMaterialQuantity(int materialQuantity) {

   }

   public void setTicketNumber(long ticketNumber) {
      this.ticketNumber = ticketNumber;
   }

   public void setMixCode(String mixCode) {

   }

   public String getMixDescription() {
      return this.mixDescription;
   }

   public void setMixDescription(String mixDescription) {
      this.mixDescription = mixDescription;
   }

   public long getTicketNumber() {
      return this.ticketNumber;
   }
}
