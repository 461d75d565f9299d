/*
 * Turns an event name into a new TicketEvent by exact, case-sensitive string comparison. The names
 * in the first if-chain are tried before those in the second. Each call returns a fresh object,
 * and any name it does not recognize yields null.
 */
package app.ticket.event;

public class StatusFactory {
	
	/**
	 * name must be non-null, since name.equals is the first call; a null name throws
	 * NullPointerException.
	 */
	public static TicketEvent createStatus(String name) {

        // "Allocate" or "ALLOCATE" matches no branch here or below and ends in null.
        if (name.equals("allocate")) {

            return new AllocateStatus();
        } else if (name.equals("begin_load")) {

			return new LoadingEvent();
		} else if (name.equals("to_job")) {

			// to_job yields DepartPlantEvent, while to_plant in the second chain yields
			// DepartJobEvent.
			return new DepartPlantEvent();
		} else if (name.equals("on_job")) {

			return new OnJobStatus();
		} else if (name.equals("excessive_load_time")) {

            return new ExcessiveLoadTimeEvent();
        } else if (name.equals("excessive_to_job_time")) {

            return new ExcessiveToJobTimeEvent();
        } else if (name.equals("excessive_wait_time")) {

            return new ExcessiveWaitTimeEvent();
        } else if (name.equals("excessive_pour_time")) {

            return new ExcessivePourTimeEvent();
        } else if (name.equals("missed_arrive_plant")) {

            return new MissedArrivePlantEvent();
        } else if (name.equals("missed_begin_load")) {

            return new MissedBeginLoadEvent();
        } else if (name.equals("missed_finish_load")) {

            // From this name on, the missed names return Status classes built on BaseStatus.
            // missed_arrive_plant and missed_begin_load above return Event classes instead.
            return new MissedFinishLoadStatus();
        } else if (name.equals("missed_to_job")) {

            return new MissedToJobStatus();
        } else if (name.equals("missed_on_job")) {

            return new MissedOnJobStatus();
        } else if (name.equals("missed_begin_pour")) {

            return new MissedBeginPourStatus();
        } else if (name.equals("missed_finish_pour")) {

            return new MissedFinishPourStatus();
        } else if (name.equals("missed_to_plant")) {

            return new MissedToPlantStatus();
        } else if (name.equals("ignition_on")) {

            return new IgnitionOnEvent();
        }

        // Reached only when no branch above returned, so a name is resolved by whichever chain
        // lists it first.
        if (name.equals("begin_load")) {
            return new BeginLoadEvent();
        } else if (name.equals("begin_pour")) {
            return new BeginPourEvent();
        } else if (name.equals("arrive_plant")) {
            return new ArrivePlantEvent();
        } else if (name.equals("finish_load")) {
            return new FinishLoadEvent();
        } else if (name.equals("finish_pour")) {
            return new FinishPourEvent();
        } else if (name.equals("begin_wash")) {
            return new BeginWashEvent();
        } else if (name.equals("finish_wash")) {
            return new FinishWashEvent();
        } else if (name.equals("to_plant")) {
            return new DepartJobEvent();
        } else if (name.equals("pour_outside_job")) {
            return new PourOutsideJobStatus();
        } else if (name.equals("begin_speed")) {
            return new BeginSpeedEvent();
        } else if (name.equals("finish_speed")) {
            return new FinishSpeedEvent();
        } else if (name.equals("ignition_off")) {
            return new IgnitionOffEvent();
        } else if (name.equals("begin_move")) {
            return new BeginMoveEvent();
        } else if (name.equals("finish_move")) {
            return new FinishMoveEvent();
        } else if (name.equals("water_added")) {
            return new WaterAddedEvent();
        } else {
            // Unknown names give null rather than an exception, so every caller must check the
            // result before using it.
            return null;
        }
	}
}
