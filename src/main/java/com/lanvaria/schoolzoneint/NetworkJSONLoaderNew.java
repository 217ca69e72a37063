package com.lanvaria.schoolzoneint;

/**
 * FragmentBus declares a field of this type and never assigns or calls it; nothing else names the
 * class, so it has no members.
 */
public class NetworkJSONLoaderNew {
}
