/*
 * Holds the earn-gold tab's data in plain fields with getters and setters, plus three nested row
 * types for the newbie, daily and sport task lists. Nothing here checks or derives values. Numeric
 * codes such as isComplete or status are only stored, and the code that uses the bean gives them
 * meaning. Each list and the string field start non-null and empty, but every setter stores
 * whatever it receives, null included.
 */
package com.jallenia.base.data.bean;

import java.util.ArrayList;
import java.util.List;

/** The earn-gold tab: sign-in streak and double sign-in, newbie, daily and sport tasks. */
public class EarnGoldBean {
    /**
     * Consecutive sign-in days as received; no range is enforced here.
     */
    private int continuityDays;
    /**
     * An int rather than a boolean, so callers compare it to a number; this class gives its values
     * no meaning.
     */
    private int doubleSigned;
    private String doubleSignedSecret = "";
    /**
     * The lists start empty so they can be looped over before data arrives. Each setter swaps in
     * the caller's own list object, so later changes to that list show here too.
     */
    private List<NewbieTaskList> newbieTaskList = new ArrayList<>();
    private List<PointDailyTaskList> pointDailyTaskList = new ArrayList<>();
    private List<SportsClockInList> sportsClockInList = new ArrayList<>();

    public int getContinuityDays() { return continuityDays; }
    public void setContinuityDays(int continuityDays) { this.continuityDays = continuityDays; }
    public int getDoubleSigned() { return doubleSigned; }
    public void setDoubleSigned(int doubleSigned) { this.doubleSigned = doubleSigned; }
    public String getDoubleSignedSecret() { return doubleSignedSecret; }
    public void setDoubleSignedSecret(String doubleSignedSecret) { this.doubleSignedSecret = doubleSignedSecret; }
    public List<NewbieTaskList> getNewbieTaskList() { return newbieTaskList; }
    public void setNewbieTaskList(List<NewbieTaskList> newbieTaskList) { this.newbieTaskList = newbieTaskList; }
    public List<PointDailyTaskList> getPointDailyTaskList() { return pointDailyTaskList; }
    public void setPointDailyTaskList(List<PointDailyTaskList> pointDailyTaskList) { this.pointDailyTaskList = pointDailyTaskList; }
    public List<SportsClockInList> getSportsClockInList() { return sportsClockInList; }
    public void setSportsClockInList(List<SportsClockInList> sportsClockInList) { this.sportsClockInList = sportsClockInList; }

    /** type 1 first withdrawal, 2 bind mobile, 3 bind WeChat, 4 invite code; isComplete 0 open, 1 claimable, -1 claimed. */
    public static class NewbieTaskList {
        private int type;
        /**
         * Only the three codes in the class comment have a meaning; nothing here rejects another
         * value.
         */
        private int isComplete;
        /**
         * Reward in points, held as a long.
         */
        private long point;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getIsComplete() { return isComplete; }
        public void setIsComplete(int isComplete) { this.isComplete = isComplete; }
        public long getPoint() { return point; }
        public void setPoint(long point) { this.point = point; }
    }

    /** type 2 video, 3 invite; access 1 when an invite reward waits. */
    public static class PointDailyTaskList {
        private int type;
        /**
         * completeNumber against total gives progress, for example 2 of 5 done; completeNumber is
         * not clamped to total.
         */
        private int completeNumber;
        private int total;
        private int timeSlot;
        /**
         * Per the class comment, 1 marks a waiting invite reward; no other value has a meaning
         * fixed here.
         */
        private int access;
        private long point;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getCompleteNumber() { return completeNumber; }
        public void setCompleteNumber(int completeNumber) { this.completeNumber = completeNumber; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public int getTimeSlot() { return timeSlot; }
        public void setTimeSlot(int timeSlot) { this.timeSlot = timeSlot; }
        public int getAccess() { return access; }
        public void setAccess(int access) { this.access = access; }
        public long getPoint() { return point; }
        public void setPoint(long point) { this.point = point; }
    }

    /** A sport (type 1..5): status 0 not started, 1 running (timeSlot seconds left), 2 claimable. */
    public static class SportsClockInList {
        /**
         * The row's identifier is a string, unlike the numeric type code, and has no default, so
         * it stays null until set.
         */
        private String id;
        private int type;
        private int status;
        /**
         * Seconds left while status is 1, per the class comment; for other statuses this class
         * fixes no meaning for it.
         */
        private int timeSlot;
        private int intervalSeconds;
        private int completeNumber;
        private int total;
        private long point;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getTimeSlot() { return timeSlot; }
        public void setTimeSlot(int timeSlot) { this.timeSlot = timeSlot; }
        public int getIntervalSeconds() { return intervalSeconds; }
        public void setIntervalSeconds(int intervalSeconds) { this.intervalSeconds = intervalSeconds; }
        public int getCompleteNumber() { return completeNumber; }
        public void setCompleteNumber(int completeNumber) { this.completeNumber = completeNumber; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public long getPoint() { return point; }
        public void setPoint(long point) { this.point = point; }
    }
}
