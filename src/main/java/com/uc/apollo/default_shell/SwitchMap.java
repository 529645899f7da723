/*
 * Lookup table indexed by state type minus one, giving the case numbers that
 * ShellStateView.showType switches on. Only four types are given entries; the rest stay 0 and fall
 * to showType's default branch.
 */
package com.uc.apollo.default_shell;

final class SwitchMap
{
	static final int[] switchMap;

	static
	{
		switchMap = new int[ShellStateView.StateType.values().length];

		try
		{
			switchMap[ShellStateView.StateType.TYPE_SECOND - 1] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			switchMap[ShellStateView.StateType.TYPE_FIRST - 1] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			switchMap[ShellStateView.StateType.IMAGE_LARGE - 1] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			switchMap[ShellStateView.StateType.TYPE_EXTRA - 1] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
