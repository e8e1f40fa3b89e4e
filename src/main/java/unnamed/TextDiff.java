package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Word-level text diff. Consecutive removals and additions are grouped into
 * hunks whose positions refer to the new text.
 */
public abstract class TextDiff {

    /** Splits a text into the words that are compared. */
    public static final Tokenizer TOKEN_PATTERN = new Tokenizer("");

    /** Splits large texts into segments that are diffed pairwise. */
    public static final Tokenizer SEGMENT_PATTERN = new Tokenizer("");

    // Above BIG_DIFF_LIMIT squared the cheaper paths are taken
    private static final int BIG_DIFF_LIMIT = 2000;

    /** Finds the precursor prepended to a hunk made only of non-alphanumeric text. */
    public static final Tokenizer PRECURSOR_PATTERN = new Tokenizer("");

    /** Diffs two texts and returns the changed hunks, positioned in the new text. */
    public static ArrayList diff(String str1, String str2) {
        ArrayList chunks = new ArrayList();
        ObjectHolder currentDeleted = new ObjectHolder();
        currentDeleted.value = new StringBuilder();
        ObjectHolder currentInserted = new ObjectHolder();
        currentInserted.value = new StringBuilder();
        // Start of the pending change in the new text, -1 when there is none
        IntHolder changeStart = new IntHolder();
        changeStart.value = -1;
        int pos2 = 0;  // current position in the new text

        for (Object o : diffChunked(str1, str2)) {
            DiffSegment segment = (DiffSegment) o;
            switch (segment.op) {
                case SAME: {
                    flushChange(changeStart, currentDeleted, currentInserted, str2, chunks);
                    pos2 += segment.text.length();
                    break;
                }
                case REMOVED: {
                    if (changeStart.value < 0) changeStart.value = pos2;
                    ((StringBuilder) currentDeleted.value).append(segment.text);
                    break;
                }
                case ADDED: {
                    if (changeStart.value < 0) changeStart.value = pos2;
                    ((StringBuilder) currentInserted.value).append(segment.text);
                    pos2 += segment.text.length();
                    break;
                }
            }
        }
        flushChange(changeStart, currentDeleted, currentInserted, str2, chunks);
        return chunks;
    }

    public static final void flushChange(IntHolder changeStart,
                                         ObjectHolder currentDeleted, ObjectHolder currentInserted,
                                         String str2,
                                         ArrayList chunks) {
        if (changeStart.value >= 0
                && (!StringExtensions.isBlank((CharSequence) currentDeleted.value)
                || !StringExtensions.isBlank((CharSequence) currentInserted.value))) {
            boolean oldIsPunctuation = isPunctuationOnly((CharSequence) currentDeleted.value);
            String precursor = "";
            // Prepend a matching precursor from the text just before the hunk
            // when neither side contains a letter or digit
            if (oldIsPunctuation && isPunctuationOnly((CharSequence) currentInserted.value)) {
                int start = changeStart.value;
                // Scan only the last 60 characters before the change
                String tail = str2.substring(Math.max(0, start - 60), start);
                Matcher matcher = PRECURSOR_PATTERN.pattern.matcher(tail);
                RegexMatch match = matcher.find(0) ? new RegexMatch(matcher, tail) : null;
                String found = match != null ? match.value() : null;
                if (found != null) {
                    precursor = found;
                }
            }
            int hunkStart = changeStart.value - precursor.length();
            int hunkEnd = ((StringBuilder) currentInserted.value).length() + changeStart.value;
            String old = precursor + currentDeleted.value;
            String mod = precursor + currentInserted.value;
            chunks.add(new Hunk(hunkStart, hunkEnd, old, mod));
        }
        changeStart.value = -1;
        currentDeleted.value = new StringBuilder();
        currentInserted.value = new StringBuilder();
    }

    public static boolean isPunctuationOnly(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetterOrDigit(s.charAt(i))) return false;
        }
        return true;
    }

    public static ArrayList mergeAdjacent(ArrayList chunks) {
        ArrayList merged = new ArrayList();
        for (Object o : chunks) {
            DiffSegment chunk = (DiffSegment) o;
            DiffSegment last = (DiffSegment) CollectionUtils.getLastOrNull(merged);
            if (last != null && last.op == chunk.op) {
                merged.set(merged.size() - 1,
                        new DiffSegment(last.op, last.text + chunk.text));
            } else {
                merged.add(chunk);
            }
        }
        return merged;
    }

    /** Diffs large texts segment by segment when both split into the same number of segments. */
    public static ArrayList diffChunked(String str1, String str2) {
        long w1 = SequenceUtils.count(Tokenizer.tokenize(TOKEN_PATTERN, str1));
        long w2 = SequenceUtils.count(Tokenizer.tokenize(TOKEN_PATTERN, str2));
        if (w1 * w2 > (long) BIG_DIFF_LIMIT * BIG_DIFF_LIMIT) {
            ArrayList segments1 = splitSegments(str1);
            ArrayList segments2 = splitSegments(str2);
            if (segments1.size() > 1 && segments1.size() == segments2.size()) {
                ArrayList combined = new ArrayList();
                IntRangeIterator indices = new IntRange(0, segments1.size() - 1, 1).iterator();
                while (indices.hasNext) {
                    int i = indices.nextInt();
                    combined.addAll(diffCore((String) segments1.get(i), (String) segments2.get(i)));
                }
                return mergeAdjacent(combined);
            }
        }
        return diffCore(str1, str2);
    }

    /** Word diff: common prefix and suffix are trimmed, the middle goes through an LCS. */
    public static ArrayList diffCore(String str1, String str2) {
        List w1 = SequenceUtils.toList(new MappedSequence(Tokenizer.tokenize(TOKEN_PATTERN, str1), new LambdaGroup((byte) 15)));
        List w2 = SequenceUtils.toList(new MappedSequence(Tokenizer.tokenize(TOKEN_PATTERN, str2), new LambdaGroup((byte) 15)));

        int pre = 0;
        while (pre < w1.size() && pre < w2.size() && Intrinsics.areEqual(w1.get(pre), w2.get(pre))) {
            pre++;
        }
        int suf1 = w1.size() - 1, suf2 = w2.size() - 1;
        while (suf1 >= pre && suf2 >= pre && Intrinsics.areEqual(w1.get(suf1), w2.get(suf2))) {
            suf1--;
            suf2--;
        }

        List mid1 = w1.subList(pre, suf1 + 1);
        List mid2 = w2.subList(pre, suf2 + 1);

        ArrayList results = new ArrayList();
        for (String s : (Iterable<String>) CollectionUtils.take(w1, pre)) {
            results.add(new DiffSegment(DiffOp.SAME, s));
        }

        long lcsSize = (long) mid1.size() * mid2.size();
        if (lcsSize <= (long) BIG_DIFF_LIMIT * BIG_DIFF_LIMIT) {
            // LCS length table: dp[i][j] for the prefixes mid1[0..i), mid2[0..j)
            int[][] dp = new int[mid1.size() + 1][mid2.size() + 1];
            for (int i = 1; i <= mid1.size(); i++) {
                for (int j = 1; j <= mid2.size(); j++) {
                    dp[i][j] = Intrinsics.areEqual(mid1.get(i - 1), mid2.get(j - 1)) ? dp[i - 1][j - 1] + 1 : Math.max(dp[i - 1][j], dp[i][j - 1]);
                }
            }
            // Backtrack from the end, prepending so the segments come out in order
            Deque middle = new Deque();
            int i = mid1.size(), j = mid2.size();
            while (i > 0 || j > 0) {
                if (i > 0 && j > 0 && Intrinsics.areEqual(mid1.get(i - 1), mid2.get(j - 1))) {
                    middle.addFirst(new DiffSegment(DiffOp.SAME, (String) mid1.get(i - 1)));
                    i--;
                    j--;
                } else if (j <= 0 || i != 0 && dp[i][j - 1] < dp[i - 1][j]) {
                    middle.addFirst(new DiffSegment(DiffOp.REMOVED, (String) mid1.get(i - 1)));
                    i--;
                } else {
                    middle.addFirst(new DiffSegment(DiffOp.ADDED, (String) mid2.get(j - 1)));
                    j--;
                }
            }
            results.addAll(middle);
        } else {
            if (!mid1.isEmpty()) {
                results.add(new DiffSegment(DiffOp.REMOVED, CollectionUtils.joinToString(mid1, "", null, null, null, 62)));
            }
            if (!mid2.isEmpty()) {
                results.add(new DiffSegment(DiffOp.ADDED, CollectionUtils.joinToString(mid2, "", null, null, null, 62)));
            }
        }

        for (String s : (List<String>) CollectionUtils.drop(w1, suf1 + 1)) {
            results.add(new DiffSegment(DiffOp.SAME, s));
        }
        return mergeAdjacent(results);
    }

    /** Cuts the text after the end of each match; the remainder is the last segment. */
    public static ArrayList splitSegments(String str) {
        ArrayList segments = new ArrayList();
        SequenceIterator matches = new SequenceIterator(Tokenizer.tokenize(SEGMENT_PATTERN, str));
        int start = 0;
        while (matches.hasNext()) {
            RegexMatch mr = (RegexMatch) matches.next();
            segments.add(str.substring(start, mr.range().end + 1));
            start = mr.range().end + 1;
        }
        segments.add(str.substring(start));
        return segments;
    }
}
