/*
 * Holds truck counts for five statuses (inactive, at plant, en route, on job, returning) together
 * with plant and job-site time figures. total is the sum of the five status counts only and is set
 * only by computeTotal, so it reads 0 until that call and does not follow later setters. Each
 * percent getter divides one status count by that total and returns it with two decimals in
 * parentheses.
 */
package fleet.analytics;

public class TruckStatusCounts {

	private int loadingCount;
	private int pouring;
	private int total;
	private int pouredWash;
	private int atPlant;
	private int onJob;
	private int enRoute;
	private int loadedInYards;
	private int returnTime;
	private int inactive;
	private int idlePlant;
	private int returning;
	private int jobWaitingTime;

	public int getIdlePlant() {
		return idlePlant;
	}

	public void setIdlePlant(int idlePlantOnline) {
		this.idlePlant = idlePlantOnline;
	}

	public String getAtPlantPercent() {

		// Example: atPlant 3 with total 20 gives 3 * 100 / 20 = 15.0, returned as (15.00%). With
		// total 0, the float division gives NaN or Infinity, which is printed as such.
		// String.format uses the default locale, so the decimal separator follows it.
		float percent = ((float) atPlant * (float) 100) / (float) total;

		return ("(" + String.format("%.2f", percent) + "%)");
	}

	public void setLoading(int loading) {
		this.loadingCount = loading;
	}

	public int getLoading() {
		return loadingCount;
	}

	public void setPouring(int pouring) {
		this.pouring = pouring;
	}

	public int getPouring() {
		return pouring;
	}

	public void setPouredWash(int i) {
		this.pouredWash = i;
	}

	public int getPouredWash() {
		return pouredWash;
	}

	public void setEnRoute(int enRouteSite) {
		this.enRoute = enRouteSite;
	}

	public String getEnRoutePercent() {

		float percent = ((float) enRoute * (float) 100) / (float) total;

		return ("(" + String.format("%.2f", percent) + "%)");

	}

	public void setLoadedInYards(int loadedInTheYards) {
		this.loadedInYards = loadedInTheYards;
	}

	public int getEnRoute() {
		return enRoute;
	}

	public void setReturnTime(int returningToPlantTime) {
		this.returnTime = returningToPlantTime;
	}

	public int getLoadedInYards() {
		return loadedInYards;
	}

	public void setInactive(int idlePlantOffline) {
		this.inactive = idlePlantOffline;
	}

	public int getReturnTime() {
		return returnTime;
	}

	public void setJobWaitingTime(int timeWaitingOnJobSite) {
		this.jobWaitingTime = timeWaitingOnJobSite;
	}

	public String getInactivePercent() {

		float percent = ((float) inactive * (float) 100) / (float) total;

		return ("(" + String.format("%.2f", percent) + "%)");
	}

	public void setAtPlant(int atPlant) {
		this.atPlant = atPlant;
	}

	public int getInactive() {
		return inactive;
	}

	public void setReturning(int returning) {
		this.returning = returning;
	}

	public String getOnJobPercent() {

		float percent = ((float) getOnJob() * (float) 100) / (float) total;

		return ("(" + String.format("%.2f", percent) + "%)");
	}

	public void setOnJob(int onJob) {
		this.onJob = onJob;
	}

	public int getJobWaitingTime() {
		return jobWaitingTime;
	}

	public int getAtPlant() {
		return atPlant;
	}

	public int getReturning() {
		return returning;
	}

	public String getReturningPercent() {

		float percent = ((float) returning * (float) 100) / (float) total;

		return ("(" + String.format("%.2f", percent) + "%)");
	}

	public int getOnJob() {
		return onJob;
	}

	public int getTotal() {
		return total;
	}

	public void computeTotal() {

		// Time fields such as loadingCount, pouring and returnTime are not counted. Call this
		// again after any status setter changes a count.
		this.total = inactive + atPlant + enRoute + onJob + returning;

	}

}
