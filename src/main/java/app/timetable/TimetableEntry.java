/*
 * One row of the timetable: a sequence number and the begin-load, to-job, on-job, begin-pour and
 * finish-pour times as strings. Entries compare by sequence, so sorting puts them in ascending
 * sequence order.
 */
package app.timetable;

public class TimetableEntry implements Comparable<TimetableEntry> {

    @Override
    public int compareTo(TimetableEntry another) {
        // Subtraction ordering: comparing sequence 2 with 5 gives -3, so the lower sequence sorts
        // first.
        return this.getSequence() - another.getSequence();
    }

    public String getBeginLoad() {
        return beginLoad;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setBeginLoad(String beginLoad) {
        this.beginLoad = beginLoad;
    }

    public String getBeginPour() {
        return beginPour;
    }

    public void setBeginPour(String beginPour) {
        this.beginPour = beginPour;
    }

    public String getFinishPour() {
        return finishPour;
    }

    public void setFinishPour(String finishPour) {
        this.finishPour = finishPour;
    }

    public void setOnJob(String onJob) {
        this.onJob = onJob;
    }

    public void setToJob(String toJob) {
        this.toJob = toJob;
    }

    public String getOnJob() {
        return onJob;
    }

    public int getSequence() {
        return sequence;
    }

    public String getToJob() {
        return toJob;
    }

    private int sequence;
    private String beginLoad;
    private String beginPour;
    private String finishPour;
    private String onJob;
    private String toJob;

}
