package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * The queues of the user and the reminder setting (notify when this many people are ahead).
 */
public class QueueUpTicketCall {
    private String waitNumberNotify;
    private List<Waiting> waitingList;

    public String getWaitNumberNotify() {
        return waitNumberNotify;
    }

    public List<Waiting> getWaitingList() {
        return waitingList;
    }

    /**
     * One queue: the people ahead of the patient.
     */
    public static class Waiting {
        private String officeName;
        private String waitNumber;

        public String getOfficeName() {
            return officeName;
        }

        public String getWaitNumber() {
            return waitNumber;
        }
    }
}
