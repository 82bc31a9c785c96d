/*
 * Holds five independent start/end string pairs for the hr, bp, bg, bo and step measures, each
 * read and written through plain accessors.
 */
package com.km.hm_cn_hm.javabean;

public class HealthChooseDate {
	/**
	 * Every field stays null until its setter runs, and nothing checks that a start comes before
	 * its end or that the two share a format, so comparing or ordering them is up to the caller.
	 */
	private String hr_date_start;
	private String hr_date_end;

	private String bp_date_start;
	private String bp_date_end;

	private String bg_date_start;
	private String bg_date_end;

	private String bo_date_start;
	private String bo_date_end;

	private String step_date_start;
	private String step_date_end;


	public String getHr_date_start() {
		return hr_date_start;
	}

	public void setHr_date_start(String hr_date_start) {
		this.hr_date_start = hr_date_start;
	}

	public String getBp_date_start() {
		return bp_date_start;
	}

	public void setBp_date_start(String bp_date_start) {
		this.bp_date_start = bp_date_start;
	}

	public String getBp_date_end() {
		return bp_date_end;
	}

	public void setBp_date_end(String bp_date_end) {
		this.bp_date_end = bp_date_end;
	}

	public String getBg_date_start() {
		return bg_date_start;
	}

	public void setBg_date_start(String bg_date_start) {
		this.bg_date_start = bg_date_start;
	}

	public String getBg_date_end() {
		return bg_date_end;
	}

	public void setBg_date_end(String bg_date_end) {
		this.bg_date_end = bg_date_end;
	}

	public String getBo_date_start() {
		return bo_date_start;
	}

	public void setBo_date_start(String bo_date_start) {
		this.bo_date_start = bo_date_start;
	}

	public String getBo_date_end() {
		return bo_date_end;
	}

	public void setBo_date_end(String bo_date_end) {
		this.bo_date_end = bo_date_end;
	}

	/**
	 * The hr end accessors sit apart from the hr start ones, but their place in the class has no
	 * effect on behaviour; each accessor touches only its own field.
	 */
	public String getHr_date_end() {
		return hr_date_end;
	}

	public void setHr_date_end(String hr_date_end) {
		this.hr_date_end = hr_date_end;
	}

	public String getStep_date_start() {
		return step_date_start;
	}

	public void setStep_date_start(String step_date_start) {
		this.step_date_start = step_date_start;
	}

	public String getStep_date_end() {
		return step_date_end;
	}

	public void setStep_date_end(String step_date_end) {
		this.step_date_end = step_date_end;
	}
}
