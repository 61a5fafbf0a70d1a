// Stand-in for the IM SDK: the chat service is not connected.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {
    public EMServiceNotReadyException(String message) { super(message); }
}
