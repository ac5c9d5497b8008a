package com.evrovan.gameworld.job.jobqueue;

/**
 * Job 的状态
 */
public enum JobStatus {
    /**
     * Adding or reordering constants changes their ordinal() values.
     */
    WAITING_NOT_READY,
    WAITING_READY,
    RUNNING,//运行中
    UNKNOWN;//未知
}
