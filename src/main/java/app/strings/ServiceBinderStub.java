/*
 * Binder stub that routes RemoteInterface calls into NativeService's natives: a to b, b to d, c to
 * a and d to c.
 */
package app.strings;

public class ServiceBinderStub extends BinderStub
{
    public final NativeService service;

    public ServiceBinderStub(NativeService arg) {
        this.service = arg;
    }

    @Override
	public boolean a() {
        return this.service.b();
    }

    @Override
	public int b() {
        return this.service.d();
    }

    @Override
	public int c() {
        return this.service.a();
    }

    @Override
	public int d() {
        return this.service.c();
    }
}
