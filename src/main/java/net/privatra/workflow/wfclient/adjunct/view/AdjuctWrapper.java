/*
 * Serializable holder for an adjunct's raw bytes; the constructor's array is stored and returned
 * as is, without copying.
 */
package net.privatra.workflow.wfclient.adjunct.view;

import java.io.Serializable;

public class AdjuctWrapper implements Serializable{
	
	private byte[] adjunct = new byte[0];
	
	public AdjuctWrapper(byte[] adj){
		this.adjunct = adj;
	}

	
	public byte[] getAdjunct() {
		return adjunct;
	}
	
	
}
