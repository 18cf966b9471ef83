package com.vellavik.anroid_extra;

public final class R
{
    private R() {}
}
