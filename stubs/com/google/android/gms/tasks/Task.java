package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Google Play services' Task (play-services-tasks): the result of an asynchronous
 * call of the sign-in services' stand-ins. Listeners run on the main looper, also when they are
 * added after the task completed. Made through {@link TaskCompletionSource}.
 */
public abstract class Task<TResult> {
    /**
     * This stub lacks much of the real Task, such as isComplete, isCanceled and continueWith.
     */
    public abstract boolean isSuccessful();

    /** The result; throws {@link RuntimeExecutionException} around the failure of a failed task. */
    public abstract TResult getResult();

    /** The result; throws the failure itself if it is of that type. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
