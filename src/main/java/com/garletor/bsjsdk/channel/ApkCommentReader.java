/*
 * Locates the ZIP end-of-central-directory record in an APK and reads a payload stored in the
 * archive comment after it. findEndOfCentralDirectory scans the file tail and returns the absolute
 * offset where the comment begins. readApkAppendedData then steps back two bytes to the
 * comment-length field and checks that the comment holds a start marker, a payload length, the
 * payload and an end marker. Read or format failures yield null.
 */
package com.garletor.bsjsdk.channel;

import java.io.RandomAccessFile;

final class ApkCommentReader {

    // 最多一次读入8K
    private static int findEndOfCentralDirectory(RandomAccessFile apkFile) {
        int returnValue = -1;

        try {
            int endOfCentralDirectory = -1;
            int fileSize = (int) apkFile.length();
            byte[] buffer = new byte[Math.min(fileSize, 8192)];
            int seekStart = fileSize - buffer.length;
            apkFile.seek(seekStart);
            int readCount = apkFile.read(buffer);

            // Only continue if we actually read something.
            if (readCount > 0) {
                byte[] endOfCentralDirSig = {0x50, 0x4b, 0x05, 0x06};

                // Search backwards for Central Directory end signature.
                int minBufferCapacity = Math.min(buffer.length, readCount);

                // 跳过前面的4个字递(就是“PK\005\006”)，别的字段总共是18个字节
                int i = minBufferCapacity - 4 - 16;
                while (i >= 0) {
                    // Check signature match.
                    boolean match = true;
                    for (int j = 0; j < 4; j++) {
                        if (buffer[i + j] != endOfCentralDirSig[j]) {
                            match = false;
                            break;
                        }
                    }
                    if (match) {
                        // Found a match; point just past the fixed 22-byte record, where the comment starts.
                        endOfCentralDirectory = i + 16 + 6;
                        break;
                    }
                    i--;
                }

                if (endOfCentralDirectory < 0) {
                    System.out.println("ERROR! ZIP comment NOT found!");
                } else {
                    returnValue = seekStart + endOfCentralDirectory;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * read data from apkfile
     * 
     * @param file apk文件路径名，如：“/mnt/a.apk”
     * @return the bytes
     */
    public static byte[] readApkAppendedData(String file) {
        byte[] data = null;

        RandomAccessFile accessFile = null;
        try {
        	accessFile = new RandomAccessFile(file, "r");
            
            int endCenOffset =  findEndOfCentralDirectory(accessFile);
            // The two bytes before the comment start are the little-endian comment length, so an
            // offset of 2 or less cannot hold them.
            if(endCenOffset > 2) {
	            accessFile.seek(endCenOffset - 2);
	            
	            byte[] intByte = new byte[2];
	            int readByte = accessFile.readByte();
	            intByte[0] = (byte) (readByte & 0xff);
	            readByte = accessFile.readByte();
	            intByte[1] = (byte) (readByte & 0xff);
	            int readInt = intByte[1] * 256 + (intByte[0] & 0xff);
	            // The 12 bytes removed are the two 4-byte markers and the 4-byte length field, so
	            // a 40-byte comment leaves 28 payload bytes.
	            readInt -= 12;
	            if (readInt < 0) {
	                // Error: eocd data length is invalid !
	            } else {
	                // Leading CIDP marker, then the data length
	                int cidpStartMarker = accessFile.readInt();
	
	                if (cidpStartMarker == 123456721
	                        && accessFile.readInt() == readInt) {
	                    // 检测是否成功读取一对CIDP标记

	                    data = new byte[readInt];
	                    accessFile.read(data, 0, readInt);
	                    int cidpEndMarker = accessFile.readInt();
	                    if (cidpEndMarker != 123456721) {
	                        // There is a mismatch between CIDP
	                        // identifiers.
	                        data = null;
	                    }
	                }
	            }
            }
        } catch (Exception ex) {
            data = null;
            ex.printStackTrace();
        }

        // Closing sits in its own try, so a close failure does not discard data already read.
        try {
        	if (accessFile != null)
        		accessFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }
}
