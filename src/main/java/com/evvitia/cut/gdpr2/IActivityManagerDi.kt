/*
 * Combines setting, clearing and reading the current activity in one interface.
 */
package com.evvitia.cut.gdpr2

interface IActivityManagerDi : IActivityManager, IActivityProvider
