/*
 * The base for the posting steps: an AsyncTask that holds its Step kind, the service it reports
 * to, and the item it is working on. Subclasses decide in accept whether to take an item and free
 * their requests in release. cancel marks the current item CANCEL and then calls release.
 */
package com.naver.plug.moot.sos.step;

import android.os.AsyncTask;

import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;

import app.strings.NativeStrings;

public abstract class StepTask extends AsyncTask<StepBaseData, Void, StepBaseData> {

	private static final CafeLogger LOG = CafeLogger.getLogger(NativeStrings.get(47676));

	public final Step step;
	public MootStepwiseTaskService service;
	public StepBaseData currentData;

	public StepTask(MootStepwiseTaskService service, Step step) {
		this.service = service;
		this.step = step;
	}

	public void cancel() {
		// currentData must already be set, as accept does, or this line throws on null.
		LOG.debug(NativeStrings.get(47679), currentData.getId(), currentData.step);
		// Marking the item CANCEL before release makes the subclasses' accept refuse it afterward.
		currentData.step = Step.CANCEL;
		release();
	}

	public abstract boolean accept(StepBaseData data);

	public abstract void release();

	public void reportError(StepBaseData data, Exception ex) {
		// A null exception becomes the fixed default message.
		reportError(data, ex != null ? ex.getMessage() : NativeStrings.get(47678));
	}

	private void reportError(StepBaseData data, String msg) {
		service.onError(data, msg);
		LOG.debug(NativeStrings.get(47677), data.getId(), data.step, msg);
	}
}
