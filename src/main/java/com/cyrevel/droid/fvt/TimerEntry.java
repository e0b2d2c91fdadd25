package com.cyrevel.droid.fvt;

/**
 * Simple bean to model a timer entry in the list of FarmVille timers.
 */
public class TimerEntry {

    private int id;

    private String name;

    private long added;

    private long harvest;

    public TimerEntry() {
        // NOP
    }

    /**
     * Constructor for hydrating an object.
     * 
     * @param id the entry id
     * @param name the harvest name
     * @param added datetime in millis for when the entry was added
     * @param harvest datetime in millis for when the harvest is ready
     */
    public TimerEntry(final int id, final String name, final long added, final long harvest) {
        this.id = id;
        this.name = name;
        this.added = added;
        this.harvest = harvest;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the added
     */
    public long getAdded() {
        return added;
    }

    /**
     * @param added the added to set
     */
    public void setAdded(long added) {
        this.added = added;
    }

    /**
     * @return the harvest
     */
    public long getHarvest() {
        return harvest;
    }

    /**
     * @param harvest the harvest to set
     */
    public void setHarvest(long harvest) {
        this.harvest = harvest;
    }

    /**
     * Returns the time left as HH:MM:SS, or "Ready!" once harvest has passed. Hours do not wrap at
     * 24; for example, 100 hours shows as 100:00:00.
     */
    public String calculateCountdown() {
        long millisR = harvest - System.currentTimeMillis();
        String countdown;
        // Zero milliseconds left still formats as 00:00:00; only a negative remainder gives
        // "Ready!".
        if (millisR > -1) {
            // Integer division truncates. For example, 3,725,400 ms becomes 3725 s, which shows as
            // 01:02:05, and 999 ms shows as 00:00:00.
            long secsR = millisR / 1000;
            long hoursR = secsR / 3600;
            // Total minutes minus the whole hours already counted leaves 0 to 59.
            long minsR = (secsR / 60) - (hoursR * 60);
            secsR = secsR % 60;
            countdown = String.format("%02d:%02d:%02d", hoursR, minsR, secsR);
        } else {
            countdown = "Ready!";
        }
        return countdown;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "TimerEntry [id=" + id + ", name=" + name + ", added=" + added + ", harvest=" + harvest + "]";
    }

}
