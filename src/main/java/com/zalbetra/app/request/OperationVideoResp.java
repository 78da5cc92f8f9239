/*
 * Empty Serializable class with no fields or methods.
 */
package com.zalbetra.app.request;

import java.io.Serializable;

public class OperationVideoResp implements Serializable {

}
