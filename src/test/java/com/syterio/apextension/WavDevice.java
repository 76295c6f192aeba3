// Stand-in for the media device: under Robolectric, MediaPlayer runs on ShadowMediaPlayer, which must
// be told each source's length. This reads the WAV header of the file handed to setDataSource and
// registers its duration; a file that is no WAV stays unregistered, so setDataSource refuses it.
package com.syterio.apextension;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class WavDevice {
    /**
     * Counter making each key distinct; being static, it keeps counting across runtimes in one
     * JVM, so the first source is wav-device:1 and keys never repeat.
     */
    private static int sources = 0;

    private WavDevice() {
    }

    public static void install() {
        // Each file descriptor a player gets through setDataSource is turned by register into a
        // key, under which the shadow looks up its media info.
        DataSource.setFileDescriptorTransform(WavDevice::register);
    }

    private static String register(FileDescriptor fd, long offset) {
        String key = "wav-device:" + (++sources);
        try {
            long millis = durationMillis(new FileInputStream(fd).getChannel(), offset);
            if (millis >= 0) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(key), new ShadowMediaPlayer.MediaInfo((int) millis, 0));
            }
        } catch (IOException e) {
            // Unreadable: left unregistered, as a player refuses it.
        }
        return key;
    }

    /** Data bytes * 1000 / byte rate, or -1 when the file is no RIFF/WAVE with fmt and data chunks. */
    private static long durationMillis(FileChannel file, long offset) throws IOException {
        // Positional reads only: the descriptor stays open and its position untouched.
        ByteBuffer head = read(file, offset, 12);
        if (head.remaining() < 12 || head.getInt(0) != 0x46464952 || head.getInt(8) != 0x45564157) {
            return -1;
        }
        long byteRate = 0;
        // Walks chunk headers after the 12-byte head; byteRate stays 0 until fmt is read, so data
        // before fmt gives -1. For wav(250): fmt at 12 sets 1000, data at 12+8+16=36 has size 250,
        // min(250, 294-36-8)*1000/1000 = 250 ms.
        for (long at = offset + 12; ; ) {
            ByteBuffer chunk = read(file, at, 20);
            // Fewer than 8 bytes means the walk ran past the end without a data chunk.
            if (chunk.remaining() < 8) {
                return -1;
            }
            // Read unsigned, so a size of -1 becomes 4294967295 and the data clamp below limits
            // it.
            long size = chunk.getInt(4) & 0xffffffffL;
            if (chunk.getInt(0) == 0x20746d66 && chunk.remaining() == 20) {
                // "fmt ": the byte rate follows format, channels and sample rate.
                byteRate = chunk.getInt(16) & 0xffffffffL;
            } else if (chunk.getInt(0) == 0x61746164) {
                // "data", which runs at most to the end of the file: a streamed WAV leaves its size open.
                return byteRate > 0 ? Math.min(size, file.size() - at - 8) * 1000 / byteRate : -1;
            }
            // Chunks are padded to an even size.
            at += 8 + size + (size & 1);
        }
    }

    private static ByteBuffer read(FileChannel file, long position, int length) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        // A read may return fewer bytes than asked, so it loops until full or until read gives 0
        // or -1 at end of file.
        while (buf.hasRemaining() && file.read(buf, position + buf.position()) > 0) {
        }
        // Flip sets the limit to the bytes read, so remaining() counts them and absolute reads
        // past them throw; callers check remaining() first.
        buf.flip();
        return buf;
    }
}
