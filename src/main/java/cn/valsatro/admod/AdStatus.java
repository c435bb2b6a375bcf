/*
 * Load state of one ad wrapper, from unloaded to loaded or failed.
 */
package cn.valsatro.admod;

public enum AdStatus
{
    Unload,
    Loading,
    Loaded,
    Failed
}
