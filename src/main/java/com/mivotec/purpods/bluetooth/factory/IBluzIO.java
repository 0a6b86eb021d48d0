/*
 * Byte-stream contract for a device link: write and flush raw bytes, and read single bytes,
 * ranges, ints or shorts; any call may throw.
 */
package com.mivotec.purpods.bluetooth.factory;

public interface IBluzIO{
	
	public void write(byte[] buf) throws Exception;
	
	public int read() throws Exception;
	
	public void flush() throws Exception;
	
	public int read(byte[] buf, int offset, int count) throws Exception;
	

	public int readInt()throws Exception;
	
	public short readShort() throws Exception;
}
