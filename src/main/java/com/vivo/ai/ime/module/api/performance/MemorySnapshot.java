package com.vivo.ai.ime.module.api.performance;

/**
 * One memory reading for the "MemoryMonitor" report: total and available memory (MB), the time
 * it was taken and the trim level that led to it.
 */
public record MemorySnapshot(int memState, int memTotal, int memAvailable, long curTime, int memLevel) {
}
