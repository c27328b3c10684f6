/*
 * Stand-in for the game-show library's statistics listener (the library can't be had): the IP
 * result of its start and network information.
 */
package com.degoo.diguogameshow;

public interface MeltenoStaListener {
    void onIP(String ip, String countryCode, boolean vpn);

    void onNetworkInfo(String networkInfo);
}
