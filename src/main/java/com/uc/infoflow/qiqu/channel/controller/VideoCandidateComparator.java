package com.uc.infoflow.qiqu.channel.controller;

import java.util.Comparator;

/**
 * Orders candidate list positions for video preloading: rows from the first visible one
 * downwards come first, nearest first; rows above it follow, after downwardIndex rows' worth of
 * distance.
 */
final class VideoCandidateComparator implements Comparator<Integer> {
    final int firstVisible;
    final int downwardIndex;

    VideoCandidateComparator(int firstVisible, int downwardIndex) {
        this.firstVisible = firstVisible;
        this.downwardIndex = downwardIndex;
    }

    private int distance(int position) {
        return position >= firstVisible ? position - firstVisible : firstVisible - position + downwardIndex;
    }

    @Override
    public final int compare(Integer a, Integer b) {
        int result = Integer.compare(distance(a), distance(b));
        return result != 0 ? result : Integer.compare(a, b);
    }
}
