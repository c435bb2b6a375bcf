/*
 * Lifecycle states shared by all ad chains, from preparation to exit.
 */
package cn.valsatro.admod;

public enum AdChainStatus
{
    Prepared,
    Ready,
    Entering,
    Resuming,
    Notify,
    Other,
    Running,
    Exiting,
    Exited
}
