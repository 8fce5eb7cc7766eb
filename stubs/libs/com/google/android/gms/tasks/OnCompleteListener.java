// Stand-in for the Play services OnCompleteListener interface, written from this app's callers
// only: called with the finished Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
