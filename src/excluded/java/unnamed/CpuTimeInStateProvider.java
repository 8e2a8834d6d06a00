/*
 * Gathers per-cluster CPU frequency residency from each cluster policy's time_in_state file under
 * sysfs. getTimeInState builds the file list and the per-cluster core counts once from CpuInfo
 * clusters. On every call it then rereads all files through buildTimeInState and stores the result
 * in the inherited timeInState field.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class CpuTimeInStateProvider extends TimeInStateProvider {
    private List<File> frequencyFiles = new ArrayList<>();
    private List<Integer> coreCounts = new ArrayList<>();

    public CpuTimeInStateProvider() {
        super("");
    }

    private static TimeInState buildTimeInState(List<File> frequencyFiles, List<Integer> coreCounts) {
        // Both lists must be non-empty and equal in length, since index i pairs a file with its
        // core count.
        if (frequencyFiles == null || frequencyFiles.isEmpty() || coreCounts == null || coreCounts.isEmpty() || frequencyFiles.size() != coreCounts.size()) {
            return null;
        }
        CpuTimeInState timeInState = new CpuTimeInState();
        int cpuCount = frequencyFiles.size();
        for (int i = 0; i < cpuCount; i++) {
            File file = frequencyFiles.get(i);
            int coreCount = coreCounts.get(i);
            LinkedHashMap<Long, Long> rs = readTimeInState(file, coreCount);
            // An unreadable or empty file is skipped, so frequencyTimes can hold fewer entries
            // than there are clusters.
            if (rs != null) {
                timeInState.frequencyTimes.add(rs);
            }
        }
        return timeInState;
    }

    // Maps each frequency to its time in state, weighted by ten times the cluster's core count.
    private static LinkedHashMap<Long, Long> readTimeInState(final File file, int coreCount) {
        BufferedReader reader = IoUtils.openReader(file);
        if (reader == null) {
            return null;
        }
        LinkedHashMap<Long, Long> rs = null;
        try {
            String line;
            // Reading stops at end of file, at the first empty line or at a line with fewer than
            // two fields; rs stays null if no line was parsed.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                String[] ss = line.split("\\s+");
                if (ss.length <= 1) {
                    break;
                }
                if (rs == null) {
                    rs = new LinkedHashMap<>();
                }
                // Example: the line "1800000 250" in a four-core cluster stores 1800000 mapped to
                // 10 * 4 * 250 = 10000.
                rs.put(Long.parseLong(ss[0]), 10 * coreCount * Long.parseLong(ss[1]));
            }
        } catch (Exception e) {
            DebugLog.error(Log.getStackTraceString(e));
        } catch (Throwable t) {
            // any other failure keeps what has been read so far
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return rs;
    }

    @Override
    public final TimeInState getTimeInState() {
        // When getClusters returns null the lists stay empty, so the next call tries again.
        if (frequencyFiles.isEmpty()) {
            List<CpuInfo.Cluster> cpuGroups = CpuInfo.getClusters();
            if (cpuGroups == null) {
                return null;
            }
            for (CpuInfo.Cluster group : cpuGroups) {
                frequencyFiles.add(new File("/sys/devices/system/cpu/cpufreq/" + group.policyName + "/stats/time_in_state"));
                coreCounts.add(group.cpus.size());
            }
        }
        timeInState = buildTimeInState(frequencyFiles, coreCounts);
        return timeInState;
    }
}
