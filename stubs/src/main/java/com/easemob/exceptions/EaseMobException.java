// Stand-in for the IM SDK: a failed SDK call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) { super(message); }
}
