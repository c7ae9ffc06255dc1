/*
 * Treats byte arrays as fixed-size blocks, each starting with an int sequence number that counts
 * from 1 and ending with a mark byte, and merges a received block set into locally stored blocks.
 * computeMarkerPositions finds where each received block belongs and which local blocks to drop.
 * removeBlocks drops those blocks, insertBlocks splices in the received blocks, and
 * countMarkedBlocks checks that the merged numbering has no gaps. The calls must run in that
 * order, because the positions are offsets into the array after removal.
 */
package com.meldavel.library.util.fetalmonitor;

import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ByteUtils;

import java.util.List;

/**
 * 本地数据块处理的算法类
 */
public class BlockCodec {
	
	/**
	 * Block length in bytes; every offset computed here steps by it, and MonitorDataWriter uses 8.
	 */
	private int blockSize = 0;
	public BlockCodec(int blockSize){
		this.blockSize = blockSize;
	}
	
	/**
	 * 计算同步源数据块在本地数据中的插入位置
	 * @param srcBytes 本地数据（本地磁盘中的数据）
	 * @param destBytes 同步源数据
	 * @param blocks 同步源中的数据块个数
	 * @param pos 计算后遗留的不匹配的本地数据位置
	 * @return 每个同步源数据块对应的位置，-1 表示紧接上一块
	 */
	public int[] computeMarkerPositions(byte[] srcBytes, byte[] destBytes, int blocks, List<Integer> pos){
		// One slot per whole received block. A slot holds 0 when the block goes at the very start,
		// -1 when it directly follows the previous received block, and otherwise the byte offset
		// in the post-removal local data where it is inserted.
		int[] pisitions = new int[destBytes.length / blockSize];
		pos.clear();
		int positionsIndex = 0;
		int byteIndex = 0;
		int srcValue = ByteUtils.readInt(destBytes, 0, true);
		// A received run starting at sequence 1 goes to the front, and each following block
		// numbered one higher is chained with -1.
		if(srcValue == 1) {
			pisitions[positionsIndex++] = 0;
			if(positionsIndex * blockSize < destBytes.length) {
				int destValue = srcValue;
				srcValue = ByteUtils.readInt(destBytes, positionsIndex * blockSize, true);

				// 连续的同步源数据块紧接上一块
				while(srcValue - 1 == destValue) {
					pisitions[positionsIndex++] = -1;
					if(positionsIndex * blockSize >= destBytes.length) {
						break;
					}
					destValue = srcValue;
					srcValue = ByteUtils.readInt(destBytes, positionsIndex * blockSize, true);
				}
			}
		}

		// Example with 8-byte blocks and count 4: local numbers [1, 2, 9], received [3, 4]. Local
		// block 2 at offset 8 precedes 3, so slot 0 is 8+8-0 = 16 and block 4 chains as -1. Local
		// block 9 exceeds count and goes into pos, giving [16, -1] and pos [16].
		while(byteIndex < srcBytes.length) {
			int value = ByteUtils.readInt(srcBytes, byteIndex, true);
			// Local numbers above the received count are recorded for removal and never serve as
			// anchors.
			if(value > blocks) {
				pos.add(byteIndex);
				byteIndex += blockSize;
				continue;
			}

			if(positionsIndex < pisitions.length && value == srcValue - 1) {
				// The anchor is the local block numbered one below the next received block; the
				// slot is the offset just past it, minus the bytes already marked for removal, so
				// it points into the array removeBlocks returns.
				pisitions[positionsIndex++] = byteIndex + blockSize - pos.size() * blockSize;
				if(positionsIndex * blockSize >= destBytes.length) {
					// Returns once every received block has a slot, so local blocks past this
					// point are neither checked nor added to pos.
					return pisitions;
				}

				int destValue = srcValue;

				// After an anchored block, following received blocks chain with -1 while their
				// numbers stay consecutive; a gap leaves the next one waiting for its own anchor
				// later in the scan.
				srcValue = ByteUtils.readInt(destBytes, positionsIndex * blockSize, true);
				while(srcValue - 1 == destValue) {
					pisitions[positionsIndex++] = -1;
					if(positionsIndex * blockSize >= destBytes.length) {
						break;
					}

					destValue = srcValue;

					srcValue = ByteUtils.readInt(destBytes, positionsIndex * blockSize, true);
				}
			}
			byteIndex += blockSize;
		}

		return pisitions;
	}
	
	/**
	 * Copies sourceBytes without the blocks at the offsets in pos, which must be ascending, as
	 * computeMarkerPositions adds them. Example: 24 bytes with pos [16] copy the 16 bytes before
	 * offset 16, srcIndex moves to 24, and the 16-byte result is full.
	 */
	public byte[] removeBlocks(byte[] sourceBytes, List<Integer> pos){
		byte[] result = null;
		int blocks = pos.size();
		result = new byte[sourceBytes.length - blockSize * blocks];

		int srcIndex = 0;
		int destIndex = 0;
		int position = 0;
		// 去掉本地原来重复的数据块
		for(int i = 0; i < blocks; i++) {
			position = pos.get(i);
			// A removed block at offset 0 has nothing before it to copy, so the read cursor just
			// skips it.
			if(position == 0) {
				srcIndex = blockSize;
				continue;
			}
			
			int offset = position - srcIndex;
			System.arraycopy(sourceBytes, srcIndex, result, destIndex, offset);
			destIndex += offset;
			srcIndex = position + blockSize;
			
			if(destIndex >= result.length) {
				break;
			}
		}
		
		if(destIndex < result.length && srcIndex < sourceBytes.length) {
			System.arraycopy(sourceBytes, srcIndex, result, destIndex, sourceBytes.length - srcIndex);
		}
		
		return result;
	}
	
	/**
	 * Result length is localBytes plus srcBytes. Received block i is read at i * blockSize, and
	 * local bytes up to each non-negative position are copied before it. Continuing the example,
	 * local [1, 2] with received [3, 4] and poss [16, -1] yields 32 bytes numbered 1, 2, 3, 4.
	 */
	public byte[] insertBlocks(byte[] localBytes, byte[] srcBytes, int[] poss){
		byte[] result = null;
		
		int blocks = poss.length;
		result = new byte[localBytes.length + srcBytes.length];
		
		int srcIndex = 0;
		int destIndex = 0;
		
		for(int i = 0; i < blocks; i++) {
			// -1 appends the block after the previous one and, through continue, leaves srcIndex
			// at the last anchor.
			if(poss[i] == -1) {
				System.arraycopy(srcBytes, i * blockSize, result, destIndex, blockSize);
				destIndex += blockSize;
				continue;
			}
			else if(poss[i] == 0) {
				System.arraycopy(srcBytes, 0, result, 0, blockSize);
				destIndex = blockSize;
			}
			else {
				int offset = poss[i] - srcIndex;
				System.arraycopy(localBytes, srcIndex, result, destIndex, offset);
				destIndex += offset;
				
				System.arraycopy(srcBytes, i * blockSize, result, destIndex, blockSize);
				destIndex += blockSize;
			}
			
			srcIndex = poss[i];
		}
		
		// Local bytes after the last anchor fill the rest.
		if(destIndex < result.length) {
			System.arraycopy(localBytes, 
							srcIndex, 
							result, 
							destIndex, 
							localBytes.length - srcIndex);
		}
		
		return result;
	}
	
	/**
	 * 计算数据中带标记的数据块个数，序号不连续时返回-1
	 * @param dataInBytes
	 * @param count 原同步源的数据块个数
	 */
	public int countMarkedBlocks(byte[] dataInBytes, int count){
		// Returns how many blocks have 0x01 as their last byte, or -1 when a check fails. Numbers
		// must run 1, 2, 3 in order: numbers 1, 2, 3 with marks 1, 0, 1 give 2, while 1, 3 give
		// -1. Empty data yields 0.
		byte mark = 0x01;
		int result = 0;
		int value = 0;
		int lastValue = 0;
		
		// The length passes when it is a multiple of blockSize, or when the whole-block count
		// equals count; in that case a trailing partial block is ignored.
		if((dataInBytes.length % blockSize == 0) || 
		(dataInBytes.length / blockSize == count)) {
			int dataLength = dataInBytes.length - dataInBytes.length % blockSize;

			for(int i = 0; i < dataLength; i += blockSize) {
				value = ByteUtils.readInt(dataInBytes, i, true);
				mark = dataInBytes[i + blockSize - 1];
				if(mark == 0x01) {
					result += 1;
				}

				if(value - 1 != lastValue) {
					AppLogger.getInstance().error("sync write checkIDCard 2.");
					return -1;
				}
				
				lastValue = value;
			}
			
			return result;
		}
		
		AppLogger.getInstance().error("sync write checkIDCard 1.");
		return -1;
	}
}
