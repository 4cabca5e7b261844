package com.ksyun.media.streamer.filter.audio;

/**
 * Empty placeholder type with no members.
 */
class AudioMixerBufferStub {}
