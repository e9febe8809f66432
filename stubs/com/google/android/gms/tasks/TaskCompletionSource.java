package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' TaskCompletionSource (play-services-tasks): a service's
 * stand-in makes its task with it and completes it once, with a result or a failure.
 */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * There is no trySetResult or trySetException here, which the real source offers to complete
     * without throwing when already done.
     */
    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private final List<Runnable> waiting = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        void complete(TResult value, Exception failure) {
            List<Runnable> ready;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                result = value;
                exception = failure;
                ready = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (Runnable listener : ready) {
                post(listener);
            }
        }

        private Task<TResult> listen(Runnable listener) {
            synchronized (this) {
                if (!complete) {
                    waiting.add(listener);
                    return this;
                }
            }
            post(listener);
            return this;
        }

        private static void post(Runnable listener) {
            new Handler(Looper.getMainLooper()).post(listener);
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            Exception failure = getException();
            if (exceptionType.isInstance(failure)) {
                throw exceptionType.cast(failure);
            }
            return getResult();
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            return listen(() -> listener.onComplete(this));
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
            // The activity is ignored. The real task drops the listener when the activity stops;
            // here it still runs after that.
            return addOnCompleteListener(listener);
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
            return listen(() -> {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            });
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            return listen(() -> {
                if (!isSuccessful()) {
                    listener.onFailure(getException());
                }
            });
        }
    }
}
