/*
 * Stand-in for the MeChat customer-chat SDK (com.mechat.mechatlibrary): conversation settings, none used here.
 */
package com.mechat.mechatlibrary;

public class MCOnlineConfig {
}
