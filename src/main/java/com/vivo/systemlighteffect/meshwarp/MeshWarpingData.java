/*
 * Parses a little-endian binary mesh-warp file and turns it into per-frame vertex positions. parse
 * reads a fixed header (grid columns and rows, source size, frame count, storage type, data
 * offset) and creates the matching FrameParser, which decodes the vertex data. parser must not be
 * used before parse has run. interpolate(progress, out) then writes the mesh at that progress into
 * out, blending linearly between the two nearest frames and multiplying x by scaleX and y by
 * scaleY. A grid of columns x rows cells has (columns+1)*(rows+1) vertices stored as interleaved
 * x,y values, so vertexCount counts values, not vertices.
 */
package com.vivo.systemlighteffect.meshwarp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class MeshWarpingData {
    private static final String TAG = "MeshWarpingDataParser";
    /**
     * Filled by parse and shared by reference with the parser, which reads the grid size, frame
     * count and data offset from it.
     */
    public final MeshHeader header = new MeshHeader();
    /**
     * Null until parse runs; its concrete class depends on header.frameType.
     */
    public FrameParser parser;


    public MeshWarpingData() {
        this.header.frameType = 0;
        this.header.dataOffset = 0;
    }

    public final void parse(byte[] data) {
        LogTools.logInfo(TAG, "init():BEGIN");
        // The header is 13 little-endian ints (52 bytes); the unnamed ones are read only to move
        // the position forward.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.getInt();
        header.columns = buffer.getInt();
        header.rows = buffer.getInt();
        header.gridWidth = buffer.getInt();
        header.gridHeight = buffer.getInt();
        buffer.getInt();
        buffer.getInt();
        header.frameCount = buffer.getInt();
        header.frameType = buffer.getInt();
        buffer.getInt();
        header.dataOffset = buffer.getInt();
        buffer.getInt();
        buffer.getInt();
        FrameParser parserObj = null;
        // Picks the decoder by storage type: 0 full floats, 1 shorts, 2 keyframes. The keyframe
        // parser gets its list here because load appends to it.
        switch (header.frameType) {
            case 0:
                parserObj = new FloatFrameParser();
                break;
            case 1:
                parserObj = new ShortFrameParser();
                break;
            case 2: {
                KeyFrameParser keyFrameParser = new KeyFrameParser();
                keyFrameParser.frames = new ArrayList<>();
                parserObj = keyFrameParser;
                break;
            }
            default:
                break;
        }
        parser = parserObj;
        // load gets the whole file, not just the payload, and finds its data through
        // header.dataOffset.
        parserObj.load(header, data);
        LogTools.logEffectInfo(TAG, "init():END");
    }

    public static final class MeshHeader {
        public int columns;
        public int rows;
        public int gridWidth;      // 原始图片宽度
        public int gridHeight;     // 原始图片高度
        public int frameCount;     // 表现帧帧数
        public int frameType;      // 表现帧存储类型（float=0；short=1；keyframe=2）
        public int dataOffset;     // 图像 data 数据 offset
    }

    /**
     * Decodes every frame at load time as frameCount consecutive blocks of vertexCount
     * little-endian floats starting at dataOffset.
     */
    public static final class FloatFrameParser extends FrameParser {
        public float[] vertexData;  // 用来存储每一帧的浮点数顶点数据

        @Override
        public final void load(MeshHeader headerData, byte[] data) {
            this.header = headerData;
            this.data = data;

            // Two values per grid vertex: 10 columns by 20 rows gives 11*21*2 = 462 values per
            // frame.
            vertexCount = (headerData.columns + 1) * (headerData.rows + 1) * 2;

            int offset = headerData.dataOffset;
            // One float per value for every frame, each taking 4 bytes of the file.
            int total = headerData.frameCount * vertexCount * 4 / 4;
            float[] values = new float[total];
            // 将每个顶点的数据转成 float 并存入数组
            for (int i = 0; i < total; ++i) {
                int byte0 = data[offset] & 255;
                int byte1 = data[offset + 1] & 255;
                int byte2 = data[offset + 2] & 255;
                int byte3 = data[offset + 3] & 255;
                // 使用小端序把 4 个字节转为一个 32 位浮点数
                int bits = byte1 << 8 | byte0 | byte2 << 16 | byte3 << 24;
                values[i] = Float.intBitsToFloat(bits);
                // 每次读取下一个 4 字节
                offset += 4;
            }

            vertexData = values;
        }

        @Override
        public final void interpolate(float progress, float[] outdata) {
            // Leaves outdata unchanged when it is null or cannot hold one frame.
            if (outdata == null || outdata.length < vertexCount) {
                return;
            }
            // Clamps progress to [0, 1] so framePos stays between the first and last frame index.
            float clamped = progress;
            if (progress >= 1.0f) {
                clamped = 1.0f;
            }

            float position = clamped;
            if (clamped <= 0.0f) {
                position = 0.0f;
            }
            // Maps progress onto frame indices: with 5 frames, progress 0.6 gives framePos 2.4, so
            // frame 2 is weighted 0.6 and frame 3 weighted 0.4.
            float framePos = (float) (header.frameCount - 1) * position;
            int frame = (int) framePos;
            // At progress 1, framePos equals the last index exactly, so the else branch copies
            // that frame alone and frame + 1 is not read.
            if (framePos > (float) frame) {
                float fraction = framePos - (float) frame;
                int current = frame * vertexCount;
                int next = (frame + 1) * vertexCount;
                float remain = 1.0f - fraction;
                float currentWeightX = remain * scaleX;
                float nextWeightX = scaleX * fraction;
                // Even indices are x and use scaleX; the odd-index loop below handles y with
                // scaleY.
                for (int i = 0; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[next + i] * nextWeightX + this.vertexData[current + i] * currentWeightX + 0.0f;
                }
                float currentWeightY = remain * scaleY;
                float nextWeightY = fraction * scaleY;
                for (int i = 1; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[next + i] * nextWeightY + this.vertexData[current + i] * currentWeightY + 0.0f;
                }
            } else {
                int current = vertexCount * frame;
                float weightX = scaleX;
                for (int i = 0; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[current + i] * weightX + 0.0f;
                }
                float weightY = scaleY;
                for (int i = 1; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[current + i] * weightY + 0.0f;
                }
            }

        }
    }

    /**
     * Decodes all frames at load time as little-endian 16-bit values, halving memory use compared
     * with floats.
     */
    public static final class ShortFrameParser extends FrameParser {
        public short[] vertexData;

        @Override
        public final void load(MeshHeader headerData, byte[] data) {
            this.header = headerData;
            this.data = data;

            vertexCount = (headerData.columns + 1) * (headerData.rows + 1) * 2;

            int offset = headerData.dataOffset;
            int total = headerData.frameCount * vertexCount * 2 / 2;
            short[] values = new short[total];

            for (int i = 0; i < total; ++i) {
                int low = data[offset] & 255;
                int high = data[offset + 1] & 255;
                // The cast to short keeps the sign carried in the high byte, so bytes 0x18, 0xFC
                // decode to -1000.
                values[i] = (short) (low | high << 8);
                offset += 2;
            }

            vertexData = values;
        }

        @Override
        public final void interpolate(float progress, float[] outdata) {
            if (outdata == null || outdata.length < vertexCount) {
                return;
            }
            float clamped = progress;
            if (progress >= 1.0f) {
                clamped = 1.0f;
            }

            float position = clamped;
            if (clamped <= 0.0f) {
                position = 0.0f;
            }

            float framePos = (float) (header.frameCount - 1) * position;
            int frame = (int) framePos;
            if (framePos > (float) frame) {
                float fraction = framePos - (float) frame;
                int current = frame * vertexCount;
                int next = (frame + 1) * vertexCount;
                // short 数据为实际值的 10 倍
                float remain = (1.0f - fraction) / 10.0f;
                float currentWeightX = remain * scaleX;
                float nextFraction = fraction / 10.0f;
                float nextWeightX = scaleX * nextFraction;
                for (int i = 0; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[next + i] * nextWeightX + this.vertexData[current + i] * currentWeightX + 0.0f;
                }
                float currentWeightY = remain * scaleY;
                float nextWeightY = nextFraction * scaleY;
                for (int i = 1; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[next + i] * nextWeightY + this.vertexData[current + i] * currentWeightY + 0.0f;
                }
            } else {
                int current = vertexCount * frame;
                // Multiplying by 0.1 applies the same division by ten on an exact frame.
                float weightX = scaleX * 0.1f;
                for (int i = 0; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[current + i] * weightX + 0.0f;
                }
                float weightY = scaleY * 0.1f;
                for (int i = 1; i < vertexCount; i += 2) {
                    outdata[i] = this.vertexData[current + i] * weightY + 0.0f;
                }
            }

        }
    }

    /**
     * Keeps frame 0 as floats and decodes the other frames on demand from a table of 8-byte
     * records. A record's type selects full floats, full deltas against frame 0, or sparse deltas
     * for selected vertices.
     */
    public static final class KeyFrameParser extends FrameParser {
        public ArrayList<FrameRecord> frames;
        public float[] baseVertices; // 保存第0帧的基础顶点数据
        /**
         * Two decode buffers and the frame index each holds, with -1 meaning empty; they let
         * consecutive interpolate calls within the same frame pair skip decoding.
         */
        public float[] bufferA;
        public float[] bufferB;
        public int cachedIndexA;
        public int cachedIndexB;

        @Override
        public final void load(MeshHeader headerData, byte[] data) {
            header = headerData;
            this.data = data;

            vertexCount = (headerData.columns + 1) * (headerData.rows + 1) * 2;
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // The record table starts at byte 200: each record is a short type, a short count and
            // an int offset relative to dataOffset.
            buffer.position(200);
            for (int i = 0; i < headerData.frameCount; i++) {
                FrameRecord record = new FrameRecord();
                record.type = buffer.getShort();
                record.count = buffer.getShort();
                record.offset = buffer.getInt();
                frames.add(record);
            }

            baseVertices = new float[vertexCount];
            bufferA = new float[vertexCount];
            bufferB = new float[vertexCount];
            // Resetting the cache indices keeps frames decoded before this load from being reused.
            cachedIndexA = -1;
            cachedIndexB = -1;

            // Frame 0 is expected to be type 0 or 1; otherwise an error is only logged, and its
            // data is still read as floats below.
            if (!frames.isEmpty() && frames.get(0).type != 1 && frames.get(0).type != 0) {
                LogTools.logError(TAG, "init():" + "frame0 data is error");
            }

            // 设置到第0帧的数据位置
            buffer.position(headerData.dataOffset + frames.get(0).offset);

            // 读取 frame0 数据（float 类型）
            for (int i = 0; i < vertexCount; i++) {
                float value = buffer.getFloat();
                baseVertices[i] = value;
            }
        }

        @Override
        public final void interpolate(float progress, float[] outdata) {
            if (outdata == null || outdata.length < vertexCount) {
                return;
            }
            float clamped = progress;
            if (progress >= 1.0f) {
                clamped = 1.0f;
            }

            float position = clamped;
            if (clamped <= 0.0f) {
                position = 0.0f;
            }

            // Times the update so that slow frames can be logged below.
            long startTime = System.currentTimeMillis();
            float framePos = (float) (header.frameCount - 1) * position;
            int frame = (int) framePos;
            int switchIndex = 0;
            short frameType;
            if (framePos > (float) frame) {
                float fraction = framePos - (float) frame;
                int nextFrame = frame + 1;
                FrameRecord currentRecord = frames.get(frame);
                FrameRecord nextRecord = frames.get(nextFrame);
                float[] from;
                float[] to;
                int index;
                // 两个缓冲区轮换保存当前帧和下一帧，只读取缓存中没有的帧
                if (frame == cachedIndexA) {
                    if (nextFrame != cachedIndexB) {
                        from = this.bufferA;
                        readFrame(nextFrame, nextRecord, this.bufferB);
                        frameType = nextRecord.type;
                        cachedIndexB = nextFrame;
                        to = this.bufferB;
                        index = 2;
                    } else {
                        from = this.bufferA;
                        to = this.bufferB;
                        index = 1;
                        frameType = 0;
                    }
                } else if (frame == cachedIndexB) {
                    if (nextFrame != cachedIndexA) {
                        from = this.bufferB;
                        readFrame(nextFrame, nextRecord, this.bufferA);
                        frameType = nextRecord.type;
                        cachedIndexA = nextFrame;
                        to = this.bufferA;
                        index = 4;
                    } else {
                        from = this.bufferB;
                        to = this.bufferA;
                        index = 3;
                        frameType = 0;
                    }
                } else {
                    readFrame(frame, currentRecord, this.bufferA);
                    cachedIndexA = frame;
                    readFrame(nextFrame, nextRecord, this.bufferB);
                    cachedIndexB = nextFrame;
                    from = this.bufferA;
                    to = this.bufferB;
                    index = 5;
                    frameType = 0;
                }

                // Same linear weights as the other parsers, folded together with the per-axis
                // scale.
                float remain = 1.0f - fraction;
                float currentWeightX = remain * scaleX;
                float nextWeightX = scaleX * fraction;

                for (int i = 0; i < vertexCount; i += 2) {
                    outdata[i] = to[i] * nextWeightX + from[i] * currentWeightX + 0.0f;
                }

                float currentWeightY = remain * scaleY;
                float nextWeightY = fraction * scaleY;

                for (int i = 1; i < vertexCount; i += 2) {
                    outdata[i] = to[i] * nextWeightY + from[i] * currentWeightY + 0.0f;
                }
                // switchIndex records which cache case ran and is reported in the slow-update log.
                switchIndex = index;
            } else {
                // On an exact frame, decodes straight into outdata, leaving the cache buffers
                // alone, and multiplies only when a scale is not 1.
                readFrame(frame, frames.get(frame), outdata);
                if ((scaleX != 1.0f) || (scaleY != 1.0f)) {
                    for (int i = 0; i < vertexCount; i += 2) {
                        outdata[i] = outdata[i] * scaleX + 0.0F;
                    }

                    for (int i = 1; i < vertexCount; i += 2) {
                        outdata[i] = outdata[i] * scaleY + 0.0F;
                    }
                }
                frameType = 0;
            }

            long duration = System.currentTimeMillis() - startTime;
            // Logs only updates that took longer than 1 ms.
            if (duration > 1L) {
                LogTools.logInfo(TAG, "getFrameData():" + "WARNING: update data du="
                        + duration + ", framePos=" + framePos + ", switchIndex="
                        + switchIndex + ", frameType=" + frameType);
            }

        }

        /**
         * Decodes one frame into outdata using its record. Frame 0 copies baseVertices and ignores
         * the record; type 2 adds short deltas to every value; type 4 patches listed vertices; any
         * other type reads full floats.
         */
        public final void readFrame(int frameIndex, FrameRecord record, float[] outdata) {
            int i = 0;

            if (frameIndex == 0) {
                // frame0 就是 baseVertices，直接复制
                System.arraycopy(baseVertices, 0, outdata, 0, vertexCount);
            } else if (record.type == 2) { // 相对第0帧的位移 / 100

                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);  // 使用小端序读取
                buffer.position(header.dataOffset + record.offset);
                // A count mismatch is only logged; vertexCount values are read anyway.
                if (record.count * 2 != vertexCount) {
                    LogTools.logError(TAG,
                            "readFrameData(): " + "ERROR: frameIndex=" +
                                    frameIndex + ", verticesCount error: " +
                                    record.count * 2 + " != " +
                                    vertexCount);
                }

                // 读取短整型并除以 100 得到增量
                for (; i < vertexCount; i++) {
                    // A base of 100.0 and a stored -250 give 97.5.
                    outdata[i] = baseVertices[i] + (buffer.getShort() / 100.0f);
                }
            } else if (record.type == 4) {
                // Starts from a full copy of frame 0 so vertices absent from the list keep their
                // frame-0 position.
                System.arraycopy(baseVertices, 0, outdata, 0, vertexCount);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                buffer.position(header.dataOffset + record.offset);
                // Each entry is 6 bytes: column byte, row byte, then dx and dy as shorts divided
                // by 100.
                for (i = 0; i < record.count; ++i) {
                    byte column = buffer.get();
                    byte row = buffer.get();
                    float dx = (float) buffer.getShort() / 100.0f;
                    float dy = (float) buffer.getShort() / 100.0f;
                    // Row-major vertex number times two gives the x slot: 10 columns, row 2,
                    // column 3 gives (2*11+3)*2 = 50, so x goes to 50 and y to 51.
                    int vertexIndex = ((row * (header.columns + 1) + column) * 2);

                    outdata[vertexIndex] = baseVertices[vertexIndex] + dx;
                    outdata[vertexIndex + 1] = baseVertices[vertexIndex + 1] + dy;
                }
            } else {

                // Any other type is a full frame of vertexCount little-endian floats.
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(header.dataOffset + record.offset);

                if (record.count * 2 != vertexCount) {
                    LogTools.logError(TAG,
                            "readFrameData(): " +
                                    "ERROR: index=" + frameIndex +
                                    ", verticesCount error: " +
                                    record.count * 2 + " != " +
                                    vertexCount);
                }

                for (; i < vertexCount; i++) {
                    outdata[i] = buffer.getFloat();
                }
            }
        }

        /**
         * One entry of the frame table: storage type, the number of vertices or entries, and the
         * byte offset from dataOffset.
         */
        public static final class FrameRecord {
            public short type;
            public short count;
            public int offset;
        }
    }

    /**
     * State shared by all decoders: load sets header, data and vertexCount, and the owner sets
     * scaleX and scaleY before calling interpolate.
     */
    public abstract static class FrameParser {
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public int vertexCount;
        public byte[] data;
        public MeshHeader header;

        public abstract void interpolate(float progress, float[] outdata);

        public abstract void load(MeshHeader headerData, byte[] data);
    }
}
