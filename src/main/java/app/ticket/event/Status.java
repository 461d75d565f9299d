/*
 * Declares what each ticket status exposes: its StatusType and an icon resource id. The StatusType
 * enum lists the event kinds, covering allocation, loading, travel, pour, wash and return, plus
 * excessive-time, water, missed-step, speed, ignition and movement events.
 */
package app.ticket.event;

public interface Status {

	enum StatusType {

        ALLOCATE,
		BEGIN_LOAD,
		FINISH_LOAD,
		TO_JOB,
		ON_JOB,
		BEGIN_POUR,
		FINISH_POUR,
		BEGIN_WASH,
		FINISH_WASH,
		TO_PLANT,
		ARRIVE_PLANT,
        EXCESSIVE_LOAD_TIME,
        EXCESSIVE_TO_JOB_TIME,
        EXCESSIVE_WAIT_TIME,
        EXCESSIVE_POUR_TIME,
        WATER_ADDED,
        POUR_OUTSIDE_JOB,
        MISSED_ARRIVE_PLANT,
        MISSED_BEGIN_LOAD,
        MISSED_FINISH_LOAD,
        MISSED_TO_JOB,
        MISSED_ON_JOB,
        MISSED_BEGIN_POUR,
        MISSED_FINISH_POUR,
        MISSED_TO_PLANT,
        BEGIN_SPEED,
        FINISH_SPEED,
        IGNITION_ON,
        IGNITION_OFF,
        BEGIN_MOVE,
        FINISH_MOVE

	}
	
	StatusType getStatusType();

	int getIconResource();
}
